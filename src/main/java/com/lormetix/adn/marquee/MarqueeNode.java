/*
 * Creates a MarqueeLayout and its MarqueeController for a view node, then applies marquee
 * properties to them after the base class has had the first chance to handle each key.
 */
package com.lormetix.adn.marquee;

import com.lormetix.adn.layout.ViewNodeBase;
import com.lormetix.adn.node.ViewNode;
import com.lormetix.adn.property.PropertyReader;
import com.lormetix.adn.property.PropertyUtil;
import com.lormetix.adn.render.RenderContext;

/**
 * Marquee ViewNode
 **/

public class MarqueeNode extends ViewNodeBase {
    public static class MarqueeNodeFactory implements ViewNode.ViewNodeFactory {
        @Override
        public MarqueeNode create() {
            return new MarqueeNode();
        }
    }

    @Override
    public MarqueeLayout createView(RenderContext context) {
        return new MarqueeLayout(context.getContext());
    }


    @Override
    public MarqueeController createController() {
        // Relies on view already holding the MarqueeLayout from createView, since the controller
        // casts it.
        return new MarqueeController(this, (MarqueeLayout) view);
    }

    @Override
    public boolean applyProperty(String key, PropertyReader reader) {
        if (super.applyProperty(key, reader)) return true;

        switch (key){
            case "alwaysScroll":
                ((MarqueeLayout)view).setAutoScroll(reader.asInt() == 1);
                return true;
            case "14":
                ((MarqueeController)controller).setGravity2(PropertyUtil.toGravity(reader));
                return true;
            case "51":
                return true;
        }
        return false;
    }
}
