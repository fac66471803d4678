/*
 * Stand-in for Acceleo 2's chain model, which no registry serves: the model, the output folder,
 * the log and the scripts of one generation, written and read back as plain text lines.
 */
package fr.obeo.acceleo.chain;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Chain {
	private final String model;
	private final String folder;
	private final String log;
	private final List<String> scripts = new ArrayList<String>();

	public Chain(String model, String folder, String log) {
		this.model = model;
		this.folder = folder;
		this.log = log;
	}

	public void addScript(String script) {
		scripts.add(script);
	}

	public String getModel() {
		return model;
	}

	public String getFolder() {
		return folder;
	}

	public String getLog() {
		return log;
	}

	public List<String> getScripts() {
		return scripts;
	}

	/**
	 * One line each: model, folder, log, then the scripts.
	 */
	public String toString() {
		StringBuilder text = new StringBuilder(model + "\n" + folder + "\n" + log + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (String script : scripts) {
			text.append(script).append('\n');
		}
		return text.toString();
	}

	public static Chain read(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		try {
			Chain chain = new Chain(reader.readLine(), reader.readLine(), reader.readLine());
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				chain.addScript(line);
			}
			return chain;
		} finally {
			reader.close();
		}
	}
}
