/*
 * docs maps a document id to its pages, and each page index to a list of shapes; getPage creates
 * the lists on first use. showPage hands the shown page's own list to the ScribbleView, so strokes
 * added to that page later appear when the view redraws. Shapes of other pages are bound to the
 * view and updated only once their page is shown. Incoming strokes and commands go through
 * addShape, which builds a shape from the stroke's pen type and replaces any shape with the same
 * stroke id.
 */
package com.cytato.scribble.utils;

import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.shape.ArrowShape;
import com.cytato.scribble.shape.BrushData;
import com.cytato.scribble.shape.CmdData;
import com.cytato.scribble.shape.CompositeShape;
import com.cytato.scribble.shape.ImageShape;
import com.cytato.scribble.shape.LineShape;
import com.cytato.scribble.shape.OvalShape;
import com.cytato.scribble.shape.Shape;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The strokes of each page of each document; the view shows the page of the document that the
 * courseware shows. Runs on the main thread.
 */
public class PageManager {

    private ScribbleView scribbleView;
    private String docId;
    private int pageIndex;
    private final Map<String, Map<Integer, List<Shape>>> docs = new HashMap<String, Map<Integer, List<Shape>>>();

    void openDoc(ScribbleView view, String docId) {
        scribbleView = view;
        showPage(docId, 0);
    }

    public void showPage(String docId, int pageIndex) {
        this.docId = docId;
        this.pageIndex = pageIndex;
        if (scribbleView == null) {
            return;
        }
        // Shapes added while their page was hidden were never bound to the view, so every shape is
        // bound and updated here.
        List<Shape> shapes = getPage(docId, pageIndex);
        for (Shape shape : shapes) {
            shape.setView(scribbleView).update();
        }
        scribbleView.setmActions(shapes);
        scribbleView.redraw();
    }

    /**
     * A stroke of a document's page; it replaces the page's stroke of the same id.
     */
    public void addBrushData(String docId, BrushData data) {
        addShape(docId, data);
        redrawIfShown(docId, data.getPageId());
    }

    /**
     * Sets the show flag of the listed strokes of the page, then adds the strokes the command carries.
     */
    public void applyCmd(String docId, CmdData cmd) {
        for (Shape shape : getPage(docId, cmd.getPageId())) {
            // Only strokes already on the page are changed; ids not found are ignored.
            if (cmd.getStrokeIds().contains(shape.getData().getStrokeId())) {
                shape.getData().setShowFlag(cmd.getShowFlag());
            }
        }
        for (BrushData data : cmd.getBrushDatas()) {
            addShape(docId, data);
        }
        redrawIfShown(docId, cmd.getPageId());
    }

    /**
     * Drops the strokes of every page.
     */
    public void clear() {
        for (Map<Integer, List<Shape>> pages : docs.values()) {
            for (List<Shape> shapes : pages.values()) {
                // Each list is emptied before the maps are dropped, so the list the view still
                // holds is emptied as well.
                shapes.clear();
            }
        }
        docs.clear();
        if (scribbleView != null) {
            // Gives the view a fresh empty list for the same document and page.
            showPage(docId, pageIndex);
        }
    }

    void release() {
        clear();
        scribbleView = null;
        docId = null;
    }

    private void addShape(String docId, BrushData data) {
        Shape shape = createShape(data);
        // A stroke whose pen type is null, NONE or any type without a case here is dropped.
        if (shape == null) {
            return;
        }
        List<Shape> shapes = getPage(docId, data.getPageId());
        // A CopyOnWriteArrayList iterates over a snapshot, so removing inside this loop is
        // allowed.
        for (Shape old : shapes) {
            if (old.getData().getStrokeId() == data.getStrokeId()) {
                shapes.remove(old);
            }
        }
        shapes.add(shape);
        if (scribbleView != null && isShown(docId, data.getPageId())) {
            shape.setView(scribbleView).update();
        }
    }

    private void redrawIfShown(String docId, int pageIndex) {
        if (scribbleView != null && isShown(docId, pageIndex)) {
            scribbleView.redraw();
        }
    }

    private boolean isShown(String docId, int pageIndex) {
        // A null docId is never shown, even when no document is open.
        return docId != null && docId.equals(this.docId) && pageIndex == this.pageIndex;
    }

    private List<Shape> getPage(String docId, int pageIndex) {
        // Looking up a page also stores empty entries for it, so reads of unknown pages grow the
        // maps.
        Map<Integer, List<Shape>> pages = docs.get(docId);
        if (pages == null) {
            pages = new HashMap<Integer, List<Shape>>();
            docs.put(docId, pages);
        }
        List<Shape> shapes = pages.get(pageIndex);
        if (shapes == null) {
            shapes = new CopyOnWriteArrayList<Shape>();
            pages.put(pageIndex, shapes);
        }
        return shapes;
    }

    private Shape createShape(BrushData data) {
        StrokeType type = data.getPen().getType();
        if (type == null) {
            return null;
        }
        switch (type) {
            case LINE:
                return new LineShape(data);
            case ARROW:
                return new ArrowShape(data);
            case LINE_ARROW:
                return new CompositeShape(data);
            case OVAL:
                return new OvalShape(data);
            case IMAGE:
                return new ImageShape(data);
            default:
                return null;
        }
    }
}
