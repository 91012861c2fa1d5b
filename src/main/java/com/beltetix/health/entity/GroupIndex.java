/*
 * Public, mutable pair of a group position and a row position.
 */
package com.beltetix.health.entity;

public class GroupIndex {

    public GroupIndex(int group, int row) {
        this.group = group;
        this.row = row;
    }

    public int group;

    public int row;
}
