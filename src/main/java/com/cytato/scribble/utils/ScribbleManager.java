package com.cytato.scribble.utils;

import android.content.Context;

import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.service.RoomService;

/**
 * Entry of the whiteboard: the room connection and the pages it draws on.
 */
public class ScribbleManager {

    private static ScribbleManager sInstance;

    private Context context;
    private final PageManager pageManager = new PageManager();
    /**
     * Strokes the room receives are drawn on this manager's pages.
     */
    private final RoomService roomService = new RoomService(pageManager);

    /**
     * Created lazily under the class lock, so all threads share one instance.
     */
    public static synchronized ScribbleManager getsInstance() {
        if (sInstance == null) {
            sInstance = new ScribbleManager();
        }
        return sInstance;
    }

    public void initSDK(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public RoomService getRoomService() {
        return roomService;
    }

    /**
     * Draws on the view from now on, starting at the document's first page.
     */
    public void openDoc(ScribbleView view, String docId) {
        pageManager.openDoc(view, docId);
    }

    /**
     * Leaves the room and drops the strokes and the view.
     */
    public void release() {
        // Leaving first bumps the session, so strokes already posted are dropped instead of
        // landing on the cleared pages.
        roomService.exitRoom();
        pageManager.release();
    }
}
