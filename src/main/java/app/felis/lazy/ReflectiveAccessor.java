/*
 * Supplies one lazily computed value per index through Function0.invoke, with seven shared
 * instances for indices 0 to 6. Depending on the index, invoke reads the ServiceLocator data
 * store, returns a default or new object, or looks up a field or method by reflection. Every index
 * other than 0 to 5 takes the default branch. Any throwable, checked reflection exceptions
 * included, is rethrown unchanged through sneakyThrow.
 */
package app.felis.lazy;

import com.ixtenix.felis.backup.TalkingBackupAgent;
import com.ixtenix.felis.errorreporting.FelisErrorReporting;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;

import java.lang.reflect.Field;

import app.ServiceLocator;
import ads.config.ReflectionEventBridge;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ads.unity.UnityAdsErrorMapper;
import app.videogallery2.FelisVideoGallery;

public final class ReflectiveAccessor implements Function0 {

	public static final ReflectiveAccessor INDEX_0_SUPPLIER = new ReflectiveAccessor(0);
	public static final ReflectiveAccessor INDEX_1_SUPPLIER = new ReflectiveAccessor(1);
	public static final ReflectiveAccessor INDEX_2_SUPPLIER = new ReflectiveAccessor(2);
	public static final ReflectiveAccessor INDEX_3_SUPPLIER = new ReflectiveAccessor(3);
	public static final ReflectiveAccessor INDEX_4_SUPPLIER = new ReflectiveAccessor(4);
	public static final ReflectiveAccessor INDEX_5_SUPPLIER = new ReflectiveAccessor(5);
	public static final ReflectiveAccessor INDEX_6_SUPPLIER = new ReflectiveAccessor(6);

	public final int index;

	public ReflectiveAccessor(int index) {
		this.index = index;
	}

	@Override
	public Object invoke() {
		try {
			switch (index) {
				case 0:
					return ServiceLocator.Companion.getDataStore().getValue();
				case 1:
					int initialState = TalkingBackupAgent.INITIAL_STATE;
					// Returns the data store's backup value rather than the regular value used by
					// index 0.
					return ServiceLocator.Companion.getDataStore().getBackupValue();
				case 2:
					return MediumRectangle.DefaultImpls.getDefault();
				case 3:
					// Reading INSTANCE initializes the gallery class if needed; callers receive
					// only Unit.
					FelisVideoGallery gallery = FelisVideoGallery.INSTANCE;
					return Unit.INSTANCE;
				case 4:
					// Field "a" is looked up on that class and made accessible for later reads. A
					// missing field surfaces as NoSuchFieldException via sneakyThrow.
					final Field field = com.longtailvideo.jwplayer.player.d.a.c_2.class.getDeclaredField("a");
					field.setAccessible(true);
					return field;
				case 5:
					return new UnityAdsErrorMapper();
				default:
					ReflectionEventBridge bridge = ReflectionEventBridge.INSTANCE;
					FelisErrorReporting errorReporting = FelisErrorReporting.INSTANCE;
					// Returns the public reportNonFatalError(Throwable) Method object, after two
					// INSTANCE reads that initialize those classes.
					return FelisErrorReporting.class.getMethod("reportNonFatalError", Throwable.class);
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows checked reflection exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original throwable propagates as is. The method
		// never returns; its RuntimeException return type only lets invoke write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}
}
