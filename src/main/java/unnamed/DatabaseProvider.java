/*
 * Builds objects on demand for a Provider-based dependency graph, choosing what to build by kind.
 * Kinds 0 to 2 pair an object from primary with one from the secondary provider to construct an
 * ItemChecker, HistoryViewModel or QrPaymentViewModel. Any other kind, normally 3 from the
 * two-argument constructor, assembles the Room database. It registers schema migrations, picks a
 * journal mode from device memory, reflectively instantiates the generated AppDatabase
 * implementation, then checks auto-migration specs and type converters against the configuration.
 * Each get call builds a new object; nothing is cached here.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.dorrania.multipassme.db.AppDatabase;

import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DatabaseProvider implements Provider {
    public final Provider primary;
    /**
     * Holds a Provider for kinds 0 to 2 and an AppConfig for the database branch; get casts it to
     * match, so a mismatched kind fails with ClassCastException.
     */
    public final Object secondary;
    public final int kind;

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // Both dependencies are fetched fresh from their providers on every call.
                return new ItemChecker((ItemRepository) primary.get(), (ItemCheckerConfig) ((Provider) secondary).get());
            case 1:
                return new HistoryViewModel((TransactionRepository) primary.get(), (AppSettings) ((Provider) secondary).get());
            case 2:
                return new QrPaymentViewModel((TransactionRepository) primary.get(), (AppSettings) ((Provider) secondary).get());

            default: {
                AppConfig config = (AppConfig) secondary;
                Context context = (Context) primary.get();
                // Throws NullPointerException early if no AppConfig was supplied; the config is
                // not read otherwise.
                config.getClass();

                // Starts as AUTOMATIC so the check below always resolves it from the device before
                // the configuration is built.
                AppDatabase2.JournalMode journalMode = AppDatabase2.JournalMode.AUTOMATIC;
                AppDatabase2.MigrationRegistry registry = new AppDatabase2.MigrationRegistry();
                registry.migrations = new HashMap<>();

                Migration[] migrations = {
                        Migrations.MIGRATION_1_2,
                        Migrations.MIGRATION_2_3,
                        Migrations.MIGRATION_3_4,
                        Migrations.MIGRATION_4_5,
                        Migrations.MIGRATION_5_6,
                        Migrations.MIGRATION_6_7,
                        Migrations.MIGRATION_7_8,
                        Migrations.MIGRATION_8_9,
                        Migrations.MIGRATION_9_10
                };
                // the collected versions are not used any further
                HashSet<Integer> versions = new HashSet<>();
                for (int i = 0; i < 9; i++) {
                    Migration migration = migrations[i];
                    versions.add(migration.startVersion);
                    versions.add(migration.endVersion);
                }
                // The registry is keyed by start version, which the later merge of the database's
                // own migrations relies on.
                registry.addMigrations(migrations);

                TaskExecutor executor = Executors.ioExecutor;
                OpenHelperFactory factory = new OpenHelperFactory();

                if (journalMode == AppDatabase2.JournalMode.AUTOMATIC) {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                    // A missing ActivityManager or a low-RAM device gets TRUNCATE; every other
                    // device gets write-ahead logging, which is later switched on in the open
                    // helper.
                    if (activityManager == null || activityManager.isLowRamDevice()) {
                        journalMode = AppDatabase2.JournalMode.TRUNCATE;
                    } else {
                        journalMode = AppDatabase2.JournalMode.WRITE_AHEAD_LOGGING;
                    }
                }

                // The same IO executor is passed twice; later steps read the query executor,
                // transaction executor, journal mode, migration container, auto-migration specs
                // and type converters back from this configuration.
                RoomDatabaseConfiguration configuration = new RoomDatabaseConfiguration(
                        context,
                        "database",
                        factory,
                        registry,
                        journalMode,
                        executor,
                        executor,
                        true
                );

                String packageName = AppDatabase.class.getPackage().getName();
                String canonicalName = AppDatabase.class.getCanonicalName();
                // Strips the package, replaces dots of nested classes with underscores and appends
                // _Impl, e.g. com.dorrania.multipassme.db.AppDatabase becomes AppDatabase_Impl,
                // and a nested Outer.Inner would become Outer_Inner_Impl.
                String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                        .replace('.', '_') + "_Impl";
                Object instance;
                try {
                    // Loads and initialises the generated class through AppDatabase's class
                    // loader; each of the three reflective failures is rethrown as a
                    // RuntimeException naming the database class.
                    instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName, true, AppDatabase.class.getClassLoader())
                            .newInstance();
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException("cannot find implementation for " + AppDatabase.class.getCanonicalName() + ". " + implName + " does not exist");
                } catch (IllegalAccessException e2) {
                    throw new RuntimeException("Cannot access the constructor" + AppDatabase.class.getCanonicalName());
                } catch (InstantiationException e3) {
                    throw new RuntimeException("Failed to create an instance of " + AppDatabase.class.getCanonicalName());
                }

                AppDatabase2 database = (AppDatabase2) instance;
                database.openHelper = database.createOpenHelper(configuration);
                // Every spec class the generated database requires must be matched by some
                // configured spec instance, or construction fails.
                Set requiredSpecsSet = database.requiredAutoMigrationSpecs();
                BitSet bitSet = new BitSet();
                List specs = configuration.autoMigrationSpecs;
                for (Object item : requiredSpecsSet) {
                    Class spec = (Class) item;
                    int index = -1;
                    // Scans from the last configured spec backwards, so the last instance
                    // assignable to the required class wins; its index is marked in the bit set.
                    for (int i = specs.size() - 1; i >= 0; i--) {
                        if (spec.isAssignableFrom(specs.get(i).getClass())) {
                            bitSet.set(i);
                            index = i;
                            break;
                        }
                    }
                    if (index < 0) {
                        throw new IllegalArgumentException("A required auto migration spec (" + spec.getCanonicalName() + ") is missing in the database configuration.");
                    }
                    database.autoMigrationSpecs.put(spec, (AutoMigrationSpec) specs.get(index));
                }
                // Any configured spec whose index was never marked is unexpected and throws, e.g.
                // specs [A, B] with only A required fails on B; an empty list passes.
                int specIndex = specs.size() - 1;
                while (specIndex >= 0) {
                    if (!bitSet.get(specIndex)) {
                        throw new IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                    } else {
                        specIndex--;
                    }
                }
                // The database's own migrations are added only for start versions not already
                // registered, so the migrations registered above take precedence.
                for (Object item : database.getMigrations()) {
                    Migration migration = (Migration) item;
                    AppDatabase2.MigrationRegistry container = configuration.migrationContainer;
                    Map migrationsMap = Collections.unmodifiableMap(container.migrations);
                    if (!migrationsMap.containsKey(migration.startVersion)) {
                        container.addMigrations(migration);
                    }
                }
                // If a ConfigurationAware is found for the open helper, it receives the finished
                // configuration.
                ConfigurationAware configurationAware = (ConfigurationAware) AppDatabase2.findProvided(ConfigurationAware.class, database.openHelper);
                if (configurationAware != null) {
                    configurationAware.config = configuration;
                }
                if ((ProvidedMarker) AppDatabase2.findProvided(ProvidedMarker.class, database.openHelper) != null) {
                    database.tracker.getClass();
                    throw null;
                }
                // Write-ahead logging is enabled only when the journal mode resolved above is
                // WRITE_AHEAD_LOGGING.
                boolean writeAheadLogging = configuration.journalMode == AppDatabase2.JournalMode.WRITE_AHEAD_LOGGING;
                database.openHelper.setWriteAheadLoggingEnabled(writeAheadLogging);
                database.callbacks = null;
                database.queryExecutor = configuration.queryExecutor;
                // Transactions run through a SerialExecutor wrapping the configured transaction
                // executor rather than on it directly.
                database.transactionExecutor = new SerialExecutor(configuration.transactionExecutor);
                database.allowMainThreadQueries = false;
                // Maps each class to the converter classes it needs; each needed converter must be
                // found among the configured converters.
                Map typeConvertersInAppDb = database.getTypeConverters();
                BitSet requiredConvertersBitSet = new BitSet();
                List converters = configuration.typeConverters;
                for (Object item : typeConvertersInAppDb.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    Class key = (Class) entry.getKey();
                    List requiredConverters = (List) entry.getValue();
                    for (Object value : requiredConverters) {
                        Class requiredConverter = (Class) value;
                        // Searches backwards; j ends at the last assignable converter's index, or
                        // -1 when none matches, which throws below.
                        int j = converters.size() - 1;
                        while (j >= 0) {
                            if (!requiredConverter.isAssignableFrom(converters.get(j).getClass())) {
                                j--;
                            } else {
                                requiredConvertersBitSet.set(j);
                                break;
                            }
                        }
                        if (j < 0) {
                            throw new IllegalArgumentException("A required type converter (" + requiredConverter + ") for " + key.getCanonicalName() + " is missing in the database configuration.");
                        } else {
                            database.typeConverters.put(requiredConverter, converters.get(j));
                        }
                    }
                }
                // Every configured converter must have been claimed by some requirement, e.g. one
                // converter with no classes needing converters throws here.
                int converterIndex = converters.size() - 1;
                while (converterIndex >= 0) {
                    if (!requiredConvertersBitSet.get(converterIndex)) {
                        throw new IllegalArgumentException("Unexpected type converter " + converters.get(converterIndex) + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
                    } else {
                        converterIndex--;
                    }
                }
                return (AppDatabase) database;
            }
        }
    }

    /**
     * Kind selects the branch in get; for kinds 0 to 2 both arguments are providers.
     */
    public DatabaseProvider(Provider provider, Provider otherProvider, int kind) {
        this.kind = kind;
        this.primary = provider;
        this.secondary = otherProvider;
    }

    /**
     * Kind 3 routes get to the database branch, which expects secondary to be the AppConfig and
     * primary to supply a Context.
     */
    public DatabaseProvider(AppConfig config, Provider provider) {
        this.kind = 3;
        this.secondary = config;
        this.primary = provider;
    }
}
