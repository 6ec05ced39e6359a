package net.minecraft;

/**
 * Stand-in for Minecraft's icon widget: shown by its sprite, marked when the sprite's texture is
 * not among the resources.
 */
public class class_8208 extends class_339 {
    private final class_2960 sprite;

    private class_8208(class_2960 sprite) {
        super(class_2561.method_43470(""));
        this.sprite = sprite;
    }

    public static class_8208 method_52720(int width, int height, class_2960 sprite) {
        return new class_8208(sprite);
    }

    @Override
    protected String describe() {
        String texture = "assets/" + sprite.namespace() + "/textures/gui/sprites/" + sprite.path() + ".png";
        return "icon " + sprite + (getClass().getClassLoader().getResource(texture) == null ? " (missing texture)" : "");
    }
}
