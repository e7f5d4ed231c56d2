/*
 * Lays out a MarqueeLayout's children in a horizontal row, giving each child a LinearLayoutItem
 * and LinearLayout params whose gravity comes from that item.
 */
package com.lormetix.adn.marquee;

import android.view.View;
import android.widget.LinearLayout;

import com.lormetix.adn.item.LayoutItem;
import com.lormetix.adn.item.LayoutItemParams;
import com.lormetix.adn.item.LinearLayoutItem;
import com.lormetix.adn.layout.ViewNodeController;
import com.lormetix.adn.node.ViewNode;

public class MarqueeController extends ViewNodeController {

    public MarqueeController(ViewNode viewNode, MarqueeLayout view) {
        super(viewNode, view);
        // Orientation is fixed at construction, matching MarqueeLayout's drawing, which walks the
        // children from left to right.
        setHorizontal();
    }

    @Override
    public LayoutItem createItemNode(View child) {
        return new LinearLayoutItem();
    }

    @Override
    public LinearLayout.LayoutParams createLayoutParams(LayoutItem itemNode) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new LayoutItemParams(itemNode));
        // Gravity is copied here so that MarqueeLayout.dispatchDraw can read it to place each
        // child vertically.
        layoutParams.gravity = itemNode.getGravity();
        return layoutParams;
    }

    public void setGravity2(int gravity) {
        ((MarqueeLayout) view).setGravity(gravity);
    }

    public final void setHorizontal() {
        ((MarqueeLayout) view).setOrientation(LinearLayout.HORIZONTAL);
    }
}
