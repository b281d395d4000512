package com.ibm.team.repository.service.db.provider;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the repository server's location, parsed from a location string with a template in
 * which each ${name} matches any text, shortest first.
 */
public class BasicJDBCLocation implements IJDBCLocation {

	private static final Pattern VARIABLE = Pattern.compile("\\$\\{(\\w+)\\}");

	private final Map<String, String> values = new HashMap<>();
	private String uniqueLocationTemplate;
	private String maskedLocationTemplate;

	public BasicJDBCLocation() {
	}

	public BasicJDBCLocation(String locationString, String parsingTemplate, String jdbcStringTemplate, String uniqueLocationTemplate, String maskedLocationTemplate) throws TeamRepositoryException {
		this.uniqueLocationTemplate = uniqueLocationTemplate;
		this.maskedLocationTemplate = maskedLocationTemplate;
		List<String> names = VARIABLE.matcher(parsingTemplate).results().map(variable -> variable.group(1)).toList();
		String regex = Arrays.stream(VARIABLE.split(parsingTemplate, -1)).map(Pattern::quote).collect(Collectors.joining("(.*?)"));
		Matcher location = Pattern.compile(regex).matcher(locationString);
		if (!location.matches()) {
			throw new TeamRepositoryException("The location does not have the form " + parsingTemplate);
		}
		for (int i = 0; i < names.size(); i++) {
			values.put(names.get(i), location.group(i + 1));
		}
	}

	@Override
	public String getUniqueLocation() {
		return fill(uniqueLocationTemplate);
	}

	@Override
	public String getMaskedLocation() {
		return fill(maskedLocationTemplate);
	}

	private String fill(String template) {
		return VARIABLE.matcher(template).replaceAll(variable -> Matcher.quoteReplacement(valueOf(variable.group(1))));
	}

	private String valueOf(String name) {
		if (values.containsKey(name)) {
			return values.get(name);
		}
		try {
			return String.valueOf(getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(this));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No value for ${" + name + "}", e);
		}
	}
}
