package com.bralalor.filakorea.model;

/**
 * Model class for the objects with a name and a count.
 */
public class NameCount {
    private String name;
    private int count;

    /**
     * Leaves name null and count 0; without setters, these values stay for the object's life.
     */
    public NameCount() {

    }

    public NameCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
