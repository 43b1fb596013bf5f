// Stand-in for dev.evvivio.cloudcore.i18n.CloudTranslator, from the maker's cloudcore plug-in: only what Elements calls.
package dev.evvivio.cloudcore.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.translation.GlobalTranslator;
import net.kyori.adventure.translation.TranslationRegistry;

// Registers the bundles "<key value>_<locale>.properties" that the class loader holds with Adventure's
// GlobalTranslator; locales without a bundle get the default locale's texts.
public class CloudTranslator {
    private final ClassLoader classLoader;
    private final Key key;
    private final Locale defaultLocale;
    private TranslationRegistry registry;

    public CloudTranslator(ClassLoader classLoader, Key key, Locale defaultLocale) {
        this.classLoader = classLoader;
        this.key = key;
        this.defaultLocale = defaultLocale;
    }

    public void load() {
        unload();
        registry = TranslationRegistry.create(key);
        registry.defaultLocale(defaultLocale);
        for (Locale locale : Locale.getAvailableLocales()) {
            if (!locale.toString().isEmpty()) register(locale, key.value() + "_" + locale + ".properties");
        }
        GlobalTranslator.translator().addSource(registry);
    }

    private void register(Locale locale, String name) {
        URL url = classLoader.getResource(name);
        if (url == null) return;
        try (InputStream in = url.openStream()) {
            registry.registerAll(locale, new PropertyResourceBundle(new InputStreamReader(in, StandardCharsets.UTF_8)), false);
        } catch (IOException e) {
            throw new UncheckedIOException("Error while reading " + name, e);
        }
    }

    public void unload() {
        if (registry != null) GlobalTranslator.translator().removeSource(registry);
        registry = null;
    }
}
