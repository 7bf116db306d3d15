/*
 * Keeps serializable values by string key; Builder.append merges the values of other instances,
 * and build hands out a copy.
 */
package com.obvotix.jiaxin.misc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Result values that an activity hands up the chain of activities that started it (result code
 * 1000, extra "activity_result_data").
 */
public class ActivityResultData implements Serializable {

    private final HashMap<String, Serializable> values = new HashMap<>();

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public static class Builder {

        private final ActivityResultData data = new ActivityResultData();

        public Builder append(ActivityResultData resultData) {
            // Values from a later append replace earlier ones with the same key.
            for (Map.Entry<String, Serializable> entry : resultData.values.entrySet()) {
                data.values.put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public ActivityResultData build() {
            // build copies the values, so appends after it do not change results already built.
            ActivityResultData result = new ActivityResultData();
            result.values.putAll(data.values);
            return result;
        }
    }
}
