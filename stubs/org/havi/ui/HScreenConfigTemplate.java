// Stand-in for the Blu-ray player's platform (HAVi): preferences (an id, an optional object and a
// priority) asked of a plane configuration. A preference never set has priority 3, DONT_CARE.
package org.havi.ui;

import java.util.HashMap;
import java.util.Map;

public abstract class HScreenConfigTemplate {
    private final Map objects = new HashMap();
    private final Map priorities = new HashMap();

    public void setPreference(int preference, int priority) {
        setPreference(preference, null, priority);
    }

    /**
     * Stores any preference and priority; HAVi rejects unknown values with
     * IllegalArgumentException.
     */
    public void setPreference(int preference, Object object, int priority) {
        objects.put(new Integer(preference), object);
        priorities.put(new Integer(preference), new Integer(priority));
    }

    public Object getPreferenceObject(int preference) {
        return objects.get(new Integer(preference));
    }

    public int getPreferencePriority(int preference) {
        Integer priority = (Integer)priorities.get(new Integer(preference));
        return priority == null ? 3 : priority.intValue();
    }

    HScreenConfigTemplate copy() {
        try {
            HScreenConfigTemplate copy = (HScreenConfigTemplate)getClass().newInstance();
            copy.objects.putAll(objects);
            copy.priorities.putAll(priorities);
            return copy;
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
