/*
 * A window of list positions from..to, plus the position that caused it. From and to can be
 * changed, and the copy constructor duplicates all three fields.
 */
package app.paging;

public class Range {

    private int from;

    private int to;

    private int position;

    public Range(int from, int to, int position) {
        this.from = from;
        this.to = to;
        this.position = position;
    }

    public int getTo() {
        return to;
    }

    public int getPosition() {
        return position;
    }

    public int getFrom() {
        return from;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public Range(Range range) {
        this.from = range.from;
        this.to = range.to;
        this.position = range.position;
    }
}
