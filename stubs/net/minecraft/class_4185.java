package net.minecraft;

/**
 * Stand-in for Minecraft's button and its builder. Pressing runs the callback while it is active.
 */
public class class_4185 extends class_339 {
    private final class_4241 onPress;

    private class_4185(class_2561 message, class_4241 onPress) {
        super(message);
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void method_25306() {
        // Minecraft's own press method runs even when the button is inactive, and only clicks and
        // keys check the flag.
        if (field_22763) {
            onPress.onPress(this);
        }
    }

    @Override
    protected String describe() {
        return "[" + method_25369() + "]" + (field_22763 ? "" : " (inactive)");
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private class_7919 tooltip;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * The width is ignored here, since nothing is drawn.
         */
        public class_7840 method_46432(int width) {
            return this;
        }

        public class_7840 method_46436(class_7919 tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public class_4185 method_46431() {
            class_4185 button = new class_4185(message, onPress);
            button.method_47400(tooltip);
            return button;
        }
    }
}
