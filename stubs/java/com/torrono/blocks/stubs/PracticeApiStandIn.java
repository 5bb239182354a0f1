/*
 * STAND-IN: replaces the server of the outside practice-management API, which these machines cannot
 * reach. It serves the endpoints that EntityApi and SubEntityApi call, keeping users, clients,
 * matters, security entries and user roles in memory, seeded from stubs/practice-api-seed.json.
 * Start: PracticeApiStandIn <port> [seed file]; it listens on localhost only.
 */
package com.torrono.blocks.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class PracticeApiStandIn {
  private static final String PREFIX = "/api/common/v1/";
  private static final Map<String, String> ID_FIELDS = Map.of("users", "userId", "clients", "clientId",
          "matters", "matterId");

  private final ObjectMapper mapper = new ObjectMapper();
  /** Entity type ("users", "clients", "matters"), then id, then the entity's fields. */
  private final Map<String, Map<String, Map<String, Object>>> entities = new HashMap<>();
  /** "clients/{id}" or "matters/{id}", then that entity's security entries. */
  private final Map<String, List<Map<String, Object>>> securities = new HashMap<>();
  private final Map<String, Set<String>> roles = new HashMap<>();
  private final HttpServer server;

  @SuppressWarnings("unchecked")
  public PracticeApiStandIn(final int port, final Path seedFile) throws IOException {
    final Map<String, List<Map<String, Object>>> seed = mapper.readValue(seedFile.toFile(), Map.class);
    ID_FIELDS.forEach((type, idField) -> entities.put(type, seed.get(type).stream()
            .collect(Collectors.toMap(e -> (String) e.get(idField), e -> e, (a, b) -> b, LinkedHashMap::new))));
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext(PREFIX, this::handle);
    server.start();
  }

  public static void main(final String[] args) throws IOException {
    final Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/practice-api-seed.json");
    final PracticeApiStandIn standIn = new PracticeApiStandIn(Integer.parseInt(args[0]), seed);
    System.out.println("Practice API stand-in listening on " + standIn.baseUrl());
  }

  public String baseUrl() {
    return "http://localhost:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  public synchronized Map<String, Object> entity(final String type, final String id) {
    return entities.get(type).get(id);
  }

  public synchronized List<Map<String, Object>> securities(final String type, final String id) {
    return securities.getOrDefault(type + "/" + id, Collections.emptyList());
  }

  public synchronized Set<String> roles(final String userId) {
    return roles.getOrDefault(userId, Collections.emptySet());
  }

  private synchronized void handle(final HttpExchange exchange) throws IOException {
    try {
      // Ids in the path are percent-encoded path segments, where a plus stays a plus.
      final List<String> path = Arrays.stream(exchange.getRequestURI().getRawPath().substring(PREFIX.length())
              .split("/")).map(segment -> decode(segment.replace("+", "%2B"))).collect(Collectors.toList());
      final Object answer = route(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()),
              exchange.getRequestBody());
      if (answer == null) {
        exchange.sendResponseHeaders(204, -1);
      } else {
        final byte[] json = mapper.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, json.length);
        exchange.getResponseBody().write(json);
      }
    } catch (NoSuchElementException e) {
      exchange.sendResponseHeaders(404, -1);
    } catch (RuntimeException e) {
      exchange.sendResponseHeaders(400, -1);
    } finally {
      exchange.close();
    }
  }

  @SuppressWarnings("unchecked")
  private Object route(final String method, final List<String> path, final Map<String, List<String>> query,
                       final InputStream body) throws IOException {
    final String type = path.get(0);
    if (path.size() == 1 && type.equals("matters") && method.equals("GET")) {
      return matters(query);
    }
    final String id = path.get(1);
    final Map<String, Object> entity = find(type, id, query);
    final String resource = path.size() > 2 ? path.get(2) : "";
    if (path.size() == 2 && method.equals("GET") && type.equals("users")) {
      final Map<String, Object> user = new LinkedHashMap<>(entity);
      final Map<String, Object> properties = (Map<String, Object>) user.remove("properties");
      query.getOrDefault("properties", Collections.emptyList()).stream().filter(properties::containsKey)
              .forEach(name -> user.put(name, properties.get(name)));
      return user;
    }
    if (path.size() == 2 && method.equals("PATCH") && !type.equals("users")) {
      entity.putAll(mapper.readValue(body, Map.class));
      return null;
    }
    if (path.size() == 3 && resource.equals("roles") && type.equals("users")) {
      final Set<String> userRoles = roles.computeIfAbsent(id, k -> new LinkedHashSet<>());
      final List<String> names = mapper.readValue(body, List.class);
      if (method.equals("POST")) {
        userRoles.addAll(names);
      } else if (method.equals("DELETE")) {
        userRoles.removeAll(names);
      } else {
        throw new IllegalArgumentException(method);
      }
      return null;
    }
    if (resource.equals("securities") && !type.equals("users")) {
      final List<Map<String, Object>> entries = securities.computeIfAbsent(type + "/" + id, k -> new ArrayList<>());
      if (path.size() == 4 && method.equals("DELETE")) {
        if (!entries.removeIf(entry -> path.get(3).equals(entry.get("principalId")))) {
          throw new NoSuchElementException(path.get(3));
        }
        return null;
      }
      if (path.size() == 3 && method.equals("GET")) {
        return entries;
      }
      if (path.size() == 3 && method.equals("POST")) {
        return replaceSecurities(entries, mapper.readValue(body, List.class));
      }
      if (path.size() == 3 && method.equals("DELETE")) {
        entries.clear();
        return null;
      }
    }
    throw new NoSuchElementException(String.join("/", path));
  }

  /** Entries without a principalId are rejected with an error each; the rest replace the old ones. */
  private List<Map<String, Object>> replaceSecurities(final List<Map<String, Object>> entries,
                                                      final List<Map<String, Object>> requested) {
    final List<Map<String, Object>> errors = new ArrayList<>();
    entries.clear();
    for (Map<String, Object> entry : requested) {
      if (StringUtils.isBlank((String) entry.get("principalId"))) {
        errors.add(Map.of("principalId", String.valueOf(entry.get("principalId")),
                "message", "principalId is required"));
      } else {
        entries.add(entry);
      }
    }
    return errors;
  }

  private List<Map<String, Object>> matters(final Map<String, List<String>> query) {
    final String clientId = first(query, "filter.clientId");
    final String skip = first(query, "filter.rowsToSkip");
    final String take = first(query, "filter.rowsToTake");
    return entities.get("matters").values().stream()
            .filter(matter -> clientId == null || clientId.equals(matter.get("clientId")))
            .skip(skip == null ? 0 : Long.parseLong(skip))
            .limit(take == null ? Long.MAX_VALUE : Long.parseLong(take))
            .collect(Collectors.toList());
  }

  /** A matter named with a clientId query value must belong to that client. */
  private Map<String, Object> find(final String type, final String id, final Map<String, List<String>> query) {
    final Map<String, Object> entity = entities.containsKey(type) ? entities.get(type).get(id) : null;
    final String clientId = first(query, "clientId");
    if (entity == null || (type.equals("matters") && clientId != null && !clientId.equals(entity.get("clientId")))) {
      throw new NoSuchElementException(type + "/" + id);
    }
    return entity;
  }

  private static String first(final Map<String, List<String>> query, final String name) {
    final Collection<String> values = query.getOrDefault(name, Collections.emptyList());
    return values.isEmpty() ? null : values.iterator().next();
  }

  private static Map<String, List<String>> query(final String rawQuery) {
    final Map<String, List<String>> query = new HashMap<>();
    if (rawQuery != null) {
      for (String pair : rawQuery.split("&")) {
        final String[] nameValue = pair.split("=", 2);
        query.computeIfAbsent(decode(nameValue[0]), k -> new ArrayList<>())
                .add(nameValue.length > 1 ? decode(nameValue[1]) : "");
      }
    }
    return query;
  }

  private static String decode(final String text) {
    return URLDecoder.decode(text, StandardCharsets.UTF_8);
  }
}
