package com.cytato.scribble.utils;

/**
 * Bits of a stroke's show flag on the wire: a stroke is drawn when it has the draw bit and
 * neither the delete nor the clear-screen bit.
 */
public enum eBrushDataShowFlag {
    /**
     * Each flag is its own bit, so they combine, e.g. 0x03 means drawn then deleted, which is
     * hidden.
     */
    BD_SHOWFLAG_DRAW(0x01),
    BD_SHOWFLAG_DELETE(0x02),
    BD_SHOWFLAG_CLEERSCREEN(0x04);

    private final int index;

    eBrushDataShowFlag(int index) {
        this.index = index;
    }

    /**
     * The flag's bit, tested with showFlag & getIndex().
     */
    public int getIndex() {
        return index;
    }
}
