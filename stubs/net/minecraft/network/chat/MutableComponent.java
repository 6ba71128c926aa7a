// Stand-in for Minecraft's client, which can't be had here.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public class MutableComponent extends Component {

    MutableComponent(String text, String key, Style style) {
        super(text, key, style);
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }
}
