/*
 * Draws one image at a fixed point chosen by state and ignores offsetX and offsetY. Each state
 * from 1 to 12 maps to one of the pairs layoutPoint86 to layoutPoint97 in LayoutConstants and to
 * one of images 49 to 53; other states draw nothing. Each pair is read as x at index 0 and y at
 * index 1 and passed to drawImage, which applies no Layout scaling.
 */
package app.widget;

import android.graphics.Canvas;

import app.layout.LayoutConstants;
import app.render.Drawable2;
import com.game.core.GameBean;

public class Overlay extends Drawable2 {
    public Overlay(GameBean bean) {
        super(bean);
    }

    public void drawNumber(Canvas canvas) {
        int x, y, image;
        // The state order does not follow the point numbering: states 3 and 4 use points 90 and
        // 91, while states 5 and 6 use 88 and 89.
        switch (state){
            case 1 :{
                x = LayoutConstants.layoutPoint86[0];
                y = LayoutConstants.layoutPoint86[1];
                // Image 49 serves states 1, 2 and 5; image 51 serves 3 and 6; image 52 serves 7, 9
                // and 10; image 53 serves 8, 11 and 12.
                image = 49;
                break;
            }
            case 2 :{
                x = LayoutConstants.layoutPoint87[0];
                y = LayoutConstants.layoutPoint87[1];
                image = 49;
                break;
            }
            case 3 :{
                x = LayoutConstants.layoutPoint90[0];
                y = LayoutConstants.layoutPoint90[1];
                image = 51;
                break;
            }
            case 4 :{
                x = LayoutConstants.layoutPoint91[0];
                y = LayoutConstants.layoutPoint91[1];
                image = 50;
                break;
            }
            case 5 :{
                x = LayoutConstants.layoutPoint88[0];
                y = LayoutConstants.layoutPoint88[1];
                image = 49;
                break;
            }
            case 6 :{
                x = LayoutConstants.layoutPoint89[0];
                y = LayoutConstants.layoutPoint89[1];
                image = 51;
                break;
            }
            case 7 :{
                x = LayoutConstants.layoutPoint92[0];
                y = LayoutConstants.layoutPoint92[1];
                image = 52;
                break;
            }
            case 8 :{
                x = LayoutConstants.layoutPoint93[0];
                y = LayoutConstants.layoutPoint93[1];
                image = 53;
                break;
            }
            case 9 :{
                x = LayoutConstants.layoutPoint94[0];
                y = LayoutConstants.layoutPoint94[1];
                image = 52;
                break;
            }
            case 10 :{
                x = LayoutConstants.layoutPoint95[0];
                y = LayoutConstants.layoutPoint95[1];
                image = 52;
                break;
            }
            case 11 :{
                x = LayoutConstants.layoutPoint96[0];
                y = LayoutConstants.layoutPoint96[1];
                image = 53;
                break;
            }
            case 12 :{
                x = LayoutConstants.layoutPoint97[0];
                y = LayoutConstants.layoutPoint97[1];
                image = 53;
                break;
            }
            // Returning here makes sure x, y and image are always assigned before drawImage, and
            // skips drawing for states outside 1 to 12.
            default:
                return;
        }
        drawImage(canvas, image, x, y);
    }
}
