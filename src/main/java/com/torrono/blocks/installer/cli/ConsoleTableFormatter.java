package com.torrono.blocks.installer.cli;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick formatter to print tables in the console
 */
public class ConsoleTableFormatter {

    int numCols;
    /**
     * Holds the caller's array directly; numCols must match every later call.
     */
    String[] cols;
    List<String[]> rows = new ArrayList<>();
    List<Integer> valueLengths = new ArrayList<>();
    List<Boolean> alignLeft = new ArrayList<>();

    /**
     * Sets the display titles of the columns.
     * @param values column titles
     */
    public void setColumns(String... values) {
        numCols = values.length;
        cols = values;
    }

    /**
     * Sets minimum width for the column data. Negative values will
     * be used in the calculation but overall values set to positive will
     * be aligned to the right
     * @param values positive ints pad left, negative ones pad right
     */
    public void setMinimumSizes(Integer... values) {
        // Must be called once after setColumns and before append, since append indexes
        // valueLengths. The check only runs with assertions enabled.
        assert numCols == values.length;

        for (Integer len : values) {
            // The sign picks alignment only; the width is the absolute value, e.g. -10 means
            // left-aligned, at least 10 wide.
            alignLeft.add(len < 0 );
            valueLengths.add(Math.abs(len));
        }
    }

    /**
     * Appends values as a new row in the table
     * @param values the columns, should match number specified in initial call to {@link #setColumns}
     */
    public void append(String... values) {
        assert numCols == values.length;
        rows.add(values);
        //update column widths
        int ii = 0;
        for (String s : values) {
            // Widths only grow: a column is as wide as its longest value or its minimum. Header
            // titles are not measured, so a long title can overflow its border.
            valueLengths.set(ii, Math.max(valueLengths.get(ii), s.length()));
            ii++;
        }
    }

    /**
     * Formats the output
     * @return formatted table.
     */
    public String formattedRows() {
        StringBuilder leftAlignFormat = new StringBuilder("|");
        for (int ii=0; ii< numCols; ii++) {
            // e.g. width 8 left-aligned gives " %-8s |". A null cell prints as "null".
            leftAlignFormat.append(" %" + (alignLeft.get(ii) ? "-" : "") + valueLengths.get(ii).toString() + "s |");
        }
        leftAlignFormat.append("\n");

        StringBuilder border = new StringBuilder("+");
        for (int ii=0; ii< numCols; ii++) {
            // Two extra dashes cover the single space padding on each side of the cell.
            int colWidth = valueLengths.get(ii) + 2;
            for (int jj = 0; jj<colWidth; jj++) {
               border.append("-");
            }
            border.append("+");
        }
        border.append("\n");

        StringBuilder out = new StringBuilder();
        out.append(border);
        out.append(String.format(leftAlignFormat.toString(), (Object[])cols));
        out.append(border);

        for (String[] row : rows) {
            out.append(String.format(leftAlignFormat.toString(), (Object[])row));
        }
        out.append(border);
        return out.toString();
    }
}
