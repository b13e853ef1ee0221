package com.privavik.eclipse.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * A launch argument whose value is read from a preference: an optional prefix before the stored
 * value, a position among the other arguments, and whether a value with spaces is quoted.
 */
public class ParameterizedArgument {

    private String prefix;

    private String preferenceKey;

    private int position;

    private boolean quoted;

    /**
     * Creates an argument.
     * @param prefix the text put before the value, or null for none
     * @param preferenceKey the key of the preference that holds the value
     * @param position the position among the other arguments
     * @param quoted true to quote a value that holds spaces
     */
    public ParameterizedArgument(String prefix, String preferenceKey, int position, boolean quoted) {
        this.prefix = prefix;
        this.preferenceKey = preferenceKey;
        this.position = position;
        this.quoted = quoted;
    }

    /**
     * Turns the arguments into strings in position order, leaving out those whose value is blank.
     * @param args the arguments
     * @param store the store that holds their values
     * @return one string per argument with a value
     */
    public static String[] convertToStringArray(ParameterizedArgument[] args, IPreferenceStore store) {
        ParameterizedArgument[] sorted = (ParameterizedArgument[]) args.clone();
        Arrays.sort(sorted, new Comparator() {
            public int compare(Object first, Object second) {
                return ((ParameterizedArgument) first).position - ((ParameterizedArgument) second).position;
            }
        });
        List result = new ArrayList();
        for (int i = 0; i < sorted.length; i++) {
            String value = store.getString(sorted[i].preferenceKey).trim();
            if (value.length() == 0) {
                continue;
            }
            if (sorted[i].quoted && value.indexOf(' ') >= 0) {
                value = '"' + value + '"';
            }
            result.add((sorted[i].prefix != null) ? sorted[i].prefix + value : value);
        }
        return (String[]) result.toArray(new String[result.size()]);
    }
}
