/*
 * Serializable value holding a state's id, display name and the drawable resource id of its image,
 * all fixed at construction.
 */
package at.compass.apo24.helper;

import java.io.Serializable;

public class State implements Serializable {
    private String id;
    private String name;
    private int imageDrawableId;

    public State(String id, String name, int imageDrawableId) {
        this.id = id;
        this.name = name;
        this.imageDrawableId = imageDrawableId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImageDrawableId() {
        return imageDrawableId;
    }
}
