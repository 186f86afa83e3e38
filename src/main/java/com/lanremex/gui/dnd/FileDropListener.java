package com.lanremex.gui.dnd;

import com.lanremex.util.io.file.IFile;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Passes drag events straight to the target. On a drop, it takes the files from the first offered
 * flavor that holds any.
 */
public class FileDropListener implements DropTargetListener {
    
    private IFileDropTarget target;
    
    public FileDropListener(IFileDropTarget target) {
        this.target = target;
    }
    
    public void dragEnter(DropTargetDragEvent dtde) {
        target.dragEnter(dtde);
    }
    
    public void dragOver(DropTargetDragEvent dtde) {
        target.dragOver(dtde);
    }
    
    public void dropActionChanged(DropTargetDragEvent dtde) {
        target.dropActionChanged(dtde);
    }
    
    public void dragExit(DropTargetEvent dte) {
        target.dragExit(dte);
    }
    
    public void drop(DropTargetDropEvent dtde) {
        Transferable t = dtde.getTransferable();
        DataFlavor[] df = t.getTransferDataFlavors();
        // The drop is accepted before any transfer data is read, as a copy, so that completing it
        // never tells the source to remove its files.
        dtde.acceptDrop(DnDConstants.ACTION_COPY);
        Vector list = new Vector();
        // Flavors are read in turn until one gives files, so files offered under several flavors
        // are added once.
        for (int i=0; i<df.length && list.isEmpty(); i++) {
            try {
                Object droppedObject = t.getTransferData(df[i]);
                // List elements are added unchecked, and the cast further down requires each one
                // to be a File.
                if (droppedObject instanceof List) {
                    List data = (List) droppedObject;
                    Iterator iter = data.iterator();
                    while (iter.hasNext()) {
                        Object filename = iter.next();
                        list.addElement(filename);
                    }
                }
                if (droppedObject instanceof File[]) {
                    File[] files = (File[]) droppedObject;
                    for (int j=0; j<files.length; j++) { list.add(files[j]); }
                }
                if (droppedObject instanceof IFile[]) {
                    IFile[] files = (IFile[]) droppedObject;
                    for (int j=0; j<files.length; j++) { list.add(files[j].getFile()); }
                }
            } catch (UnsupportedFlavorException e) { 
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Declared final so the thread below can capture it.
        final File files[] = new File[list.size()];
        for (int i=0; i<files.length; i++) {
            File file = (File)list.get(i);
            files[i] = file;
        }
        dtde.dropComplete(true);
        // filesDropped runs on a new thread, not the event dispatch thread, so Swing updates must
        // be passed back to it.
        new Thread(new Runnable(){
            public void run() {
                target.filesDropped(files);
            }
        }).start();
    }
}
