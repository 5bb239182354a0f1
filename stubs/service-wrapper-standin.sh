#!/usr/bin/env bash
# STAND-IN: replaces the Windows service wrapper executable that ServiceUtils runs
# (install, uninstall, start, stop, status). It keeps the service's state in a file named after
# this script, in $SERVICE_WRAPPER_STATE_DIR (default: a folder under the temporary directory),
# and answers status with NonExistent, Stopped or Started, as the wrapper does.
set -u
state_dir="${SERVICE_WRAPPER_STATE_DIR:-${TMPDIR:-/tmp}/service-wrapper-standin}"
mkdir -p "$state_dir"
state_file="$state_dir/$(basename "$0").state"
state=NonExistent
[ -f "$state_file" ] && state=$(cat "$state_file")

fail() { echo "$1"; exit 1; }

case "${1:-}" in
  status)
    echo "$state" ;;
  install)
    [ "$state" = NonExistent ] || fail "The service already exists."
    echo Stopped > "$state_file"
    echo "Service installed." ;;
  uninstall)
    [ "$state" != NonExistent ] || fail "The service does not exist."
    [ "$state" != Started ] || fail "The service is running; stop it first."
    rm -f "$state_file"
    echo "Service uninstalled." ;;
  start)
    [ "$state" != NonExistent ] || fail "The service does not exist."
    echo Started > "$state_file"
    echo "Service started." ;;
  stop)
    [ "$state" != NonExistent ] || fail "The service does not exist."
    echo Stopped > "$state_file"
    echo "Service stopped." ;;
  *)
    fail "Unknown command: ${1:-}" ;;
esac
