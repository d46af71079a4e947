/*
 * A name paired with a list position. It serves as a section entry for the index, and toString
 * returns the name so that the section is shown by its name.
 */
package app.paging;

public class DataIndexItem {

    private String name;

    private int position;

    private boolean selected;

    public DataIndexItem(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
