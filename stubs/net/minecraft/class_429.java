package net.minecraft;

/**
 * Stand-in for Minecraft's Options screen: a title and Done in the footer, which returns to the
 * parent.
 */
public class class_429 extends class_437 {
    private final class_437 field_2501;
    private final class_8132 field_49502 = new class_8132(this, 61, 33);

    public class_429(class_437 parent, class_315 options) {
        super(class_2561.method_43470("Options"));
        field_2501 = parent;
    }

    @Override
    protected void method_25426() {
        field_49502.method_48992(new class_7842(field_22785, field_22793));
        field_49502.method_48996(class_4185.method_46430(class_5244.field_24334, button -> method_25419()).method_46432(200).method_46431());
        field_49502.method_48206(this::method_37063);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(field_2501);
    }
}
