// Stand-in for Fabric Loader's class loader and Mixin service (named by -Djava.system.class.loader): defines
// the mod's, the stand-ins' and the tests' classes, with fabric.mod.json's mixins applied by the real Mixin.
package net.fabricmc.loader.launch;

import com.google.gson.*;

import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class MixinClassLoader extends ClassLoader {
    /** Everything else (the JDK, JUnit, Mixin, this class) is left to the parent. */
    private static final List<String> OWN = List.of("timber.", "velverex.", "net.minecraft.", "net.fabricmc.api.", "net.fabricmc.fabric.", "com.mojang.");
    private static MixinClassLoader instance;
    private static IMixinTransformer transformer;

    public MixinClassLoader(ClassLoader parent) {
        super(parent);
        instance = this;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Own classes are defined here before the parent is asked, the reverse of ClassLoader's
        // usual parent-first order.
        if (OWN.stream().noneMatch(name::startsWith)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            byte[] bytes;
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                bytes = in.readAllBytes();
            } catch (IOException error) {
                throw new ClassNotFoundException(name, error);
            }
            bootMixin();
            bytes = transformer.transformClassBytes(name, name, bytes);
            return defineClass(name, bytes, 0, bytes.length);
        }
    }

    private static synchronized void bootMixin() {
        if (transformer != null) return;
        MixinBootstrap.init();
        for (JsonElement config : modJson().getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException(error);
        }
    }

    public static JsonObject modJson() {
        try (InputStream in = MixinClassLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            return new JsonParser().parse(new InputStreamReader(in)).getAsJsonObject();
        } catch (IOException error) {
            throw new IllegalStateException(error);
        }
    }

    /** Named in META-INF/services; keeps the transformer that Mixin offers it. */
    public static class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
        private final Map<IPropertyKey, Object> properties = new HashMap<>();

        private record Key(String name) implements IPropertyKey {}

        @Override public String getName() { return "MixinClassLoader"; }
        @Override public boolean isValid() { return true; }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public InputStream getResourceAsStream(String name) { return getClass().getClassLoader().getResourceAsStream(name); }

        @Override
        public void offer(IMixinInternal internal) {
            if (internal instanceof IMixinTransformerFactory factory) transformer = factory.createTransformer();
            super.offer(internal);
        }

        @Override public URL[] getClassPath() { return new URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
        @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, instance); }
        @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }
        @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
        @Override public ClassNode getClassNode(String name, boolean transform) throws ClassNotFoundException, IOException { return getClassNode(name, transform, 0); }

        @Override
        public ClassNode getClassNode(String name, boolean transform, int readerFlags) throws ClassNotFoundException, IOException {
            ClassNode node = new ClassNode();
            new ClassReader(getResourceAsStream(name.replace('.', '/') + ".class")).accept(node, readerFlags);
            return node;
        }

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @Override public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key) { return (T) properties.get(key); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key, T fallback) { return (T) properties.getOrDefault(key, fallback); }
        @Override public String getPropertyString(IPropertyKey key, String fallback) { return Objects.toString(properties.getOrDefault(key, fallback), null); }
    }
}
