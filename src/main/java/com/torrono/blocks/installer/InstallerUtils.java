package com.torrono.blocks.installer;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.lang3.StringUtils;

public class InstallerUtils {

	private static InputStream readerSource;
	private static BufferedReader reader;

	private InstallerUtils() {
		//Do Nothing
	}

	/**
	 * Repeats the prompt until the answer is yes, y, no or n, ignoring case; any other input,
	 * including blank, asks again.
	 */
	public static boolean readYesNo(String prompt) throws IOException {
		// All prompts share one buffered reader of System.in, so input it has read ahead is kept
		// for the next prompt.
		BufferedReader br = systemIn();
		boolean result;
		while (true) {
			System.out.print(prompt);
			String line = readLineWithEcho(br, prompt);
			if (line.equalsIgnoreCase("yes") || line.equalsIgnoreCase("y")) {
				result = true;
				break;
			}
			if (line.equalsIgnoreCase("no") || line.equalsIgnoreCase("n")) {
				result = false;
				break;
			}
		}
		System.out.print("\n");
		return result;
	}

	public static boolean readYesExit(String prompt) throws IOException {
		BufferedReader br = systemIn();
		boolean result;
		while (true) {
			System.out.print(prompt);
			String line = readLineWithEcho(br, prompt);
			if (line.equalsIgnoreCase("yes") || line.equalsIgnoreCase("y")) {
				result = true;
				break;
			}
			// Exit counts as no here.
			if (line.equalsIgnoreCase("no") || line.equalsIgnoreCase("n") || line.equalsIgnoreCase("exit")) {
				result = false;
				break;
			}
		}
		System.out.print("\n");
		return result;
	}

	public static String readInputWithEcho(String prompt) throws IOException {
		String input;
		// Blank or whitespace-only input is rejected and the prompt repeated.
		do {
			System.out.print(prompt);
			BufferedReader br = systemIn();
			input = readLineWithEcho(br, prompt);
		} while (StringUtils.isBlank(input));
		return input;
	}

	/**
	 * The buffered reader of System.in that every prompt reads from; a new one is made only when
	 * System.in is replaced.
	 */
	static synchronized BufferedReader systemIn() {
		if (reader == null || readerSource != System.in) {
			readerSource = System.in;
			reader = new BufferedReader(new InputStreamReader(System.in));
		}
		return reader;
	}

	/**
	 * Echoes characters by hand and handles backspace itself. End of input returns what was read
	 * so far, or throws EOFException if nothing was, so callers stop asking once the stream ends.
	 */
	private static String readLineWithEcho(BufferedReader br, String prompt) throws IOException {
		char c;

		StringBuilder sb = new StringBuilder();
		boolean done = false;
		while (!done) {
			int ci = br.read();
			if (ci == -1) {
				if (sb.length() == 0) {
					throw new EOFException("End of input");
				}
				done = true;
				continue;
			}
			c = (char) ci;
			switch (c) {
				case '\r':
				case '\n':
					done = true;
					break;
				case '\b':
				case '\u007F':
					backspace(sb, prompt);
					break;
				default:
					sb.append(c);
					System.out.print(c);
					break;
			}
		}
		System.out.println("\n");
		return sb.toString();
	}

	private static void backspace(StringBuilder sb, String prompt) {
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		// Redraws the prompt and text, then overwrites the deleted character with a space and
		// steps back.
		System.out.print("\r" + prompt + sb.toString() + " \b");
	}
}
