package app.ui.binding;

public final class PairFactory extends v4.a_2 implements u4.q_2 {
    public static final PairFactory instance = new PairFactory(3, h4.f_2.class, "<init>", "<init>(Ljava/lang/Object;Ljava/lang/Object;)V", 4);

    @Override
    public final Object e(Object splashVisible, Object insets, Object continuation) {
        boolean visible = ((Boolean) splashVisible).booleanValue();
        G.d_2 i = (G.d_2) insets;
        l4.e_2 cont = (l4.e_2) continuation;
        return new h4.f_2(Boolean.valueOf(visible), i);
    }

    public PairFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
