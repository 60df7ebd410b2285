package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas that covers the
 * whole screen. GameCanvas uses only this constructor and what Canvas already has.
 */
public abstract class FullCanvas extends Canvas
{
    /**
     * Unlike the Nokia class, this stub declares no soft-key or arrow-key constants.
     */
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }
}
