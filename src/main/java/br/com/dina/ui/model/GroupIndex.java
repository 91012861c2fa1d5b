package br.com.dina.ui.model;

/**
 * Contains the group and the row number of the current group
 */
public class GroupIndex {
	/**
	 * Stores both values as given, with no range check, so negative or out-of-range numbers pass
	 * through.
	 */
	public GroupIndex(int group, int row) {
		this.group = group;
		this.row = row;
	}

    public int group;                                                              /* Number of the group */
    public int row;                                 /* Number of the row inside of the group */
}
