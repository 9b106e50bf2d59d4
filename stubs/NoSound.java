/*
 * A plain stand-in for a sound card, not part of the program: a silent sound device for machines
 * without one. Java's MIDI synthesizer plays into it as into a real line, taking as long as the
 * sound would last, so tracks play and end; it plays nothing and holds none of the program's logic.
 * stubs/META-INF/services registers it; the tests and the README's "Try it" put it on the classpath.
 */
import java.lang.reflect.*;

import javax.sound.sampled.*;
import javax.sound.sampled.spi.MixerProvider;

public class NoSound extends MixerProvider implements InvocationHandler {
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { new Mixer.Info("", "", "", "") {} };
    }

    public Mixer getMixer(Mixer.Info i) {
        return (Mixer) Proxy.newProxyInstance(null, new Class[] { Mixer.class, SourceDataLine.class }, this);
    }

    public Object invoke(Object p, Method m, Object[] a) throws Exception {
        Class t = m.getReturnType();
        if (m.getName().equals("write")) {
            Thread.sleep((Integer) a[2] / 177);
            return a[2];
        }
        return t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : t == boolean.class ? (Object) true : p;
    }
}
