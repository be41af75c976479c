package com.tumblr.erdaepfelsalat.swing;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * File entries are shown with an "[open] " prefix and opened with the desktop's default
 * application. All other values render unchanged.
 */
public class FileOpenListCellRenderer extends DefaultListCellRenderer {

    // The file last opened. Repainting its cell does not open it again until it was deselected.
    private File opened;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object new_value;
        if (value instanceof File) {
            // Only the file name is shown, not its path.
            new_value = "[open] " + ((File) value).getName();
        } else {
            new_value = value;
        }
        Component content_panel = super.getListCellRendererComponent(list, new_value, index, isSelected, cellHasFocus);
        if (value instanceof File) {
            if (isSelected && cellHasFocus) {
                if (!value.equals(opened)) {
                    opened = (File) value;
                    try {
                        // Opening is tied to painting. It runs when the list first paints this cell
                        // selected and focused.
                        Desktop.getDesktop().open((File) value);
                    } catch (IOException ex) {
                        ex.printStackTrace(System.err);
                    }
                }
            } else if (!isSelected && value.equals(opened)) {
                opened = null;
            }
        }
        return content_panel;
    }
}
