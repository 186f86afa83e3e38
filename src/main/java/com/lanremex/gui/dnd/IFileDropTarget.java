/*
 * Receives the dropped files and every drag event. FileDropListener forwards the events unchanged
 * and calls filesDropped on a new thread.
 */
package com.lanremex.gui.dnd;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;

public interface IFileDropTarget {
    public void filesDropped(File[] file); 
    public void dragEnter(DropTargetDragEvent dtde);
    public void dragOver(DropTargetDragEvent dtde);  
    public void dropActionChanged(DropTargetDragEvent dtde);    
    public void dragExit(DropTargetEvent dte);
}
