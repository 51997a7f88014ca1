/*
 * Holds one player's name, address, color value and paint object.
 */
package net.veltavo;

import app.render.ColorPaint;

public class PlayerInfo {
    public String name;
    public String address;
    public int color;
    public ColorPaint paint;
}
