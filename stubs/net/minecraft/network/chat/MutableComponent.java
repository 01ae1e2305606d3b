// Stand-in for Minecraft's chat component. getString() translates with the loaded language, as a
// client would show it; styles are dropped, since the console shows plain text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import java.util.Arrays;
import java.util.IllegalFormatException;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    @Override
    public String getString() {
        if (args == null) return text;
        String pattern = Language.getInstance().getOrDefault(text);
        Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray();
        try {
            // String.format accepts any specifier, where Minecraft reads only %s and %n$s.
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
