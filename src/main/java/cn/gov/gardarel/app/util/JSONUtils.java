package cn.gov.gardarel.app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * Turns server answers into entities. Only fields marked {@code @Expose} are filled; the others
 * keep their defaults.
 */
public class JSONUtils {

	/**
	 * One Gson instance serves every call; Gson is thread-safe once built.
	 */
	private static final Gson GSON = new GsonBuilder()
			.excludeFieldsWithoutExposeAnnotation().create();

	/**
	 * Returns null when json is null or is not valid JSON for cls, so callers treat null as a
	 * failed request.
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			return GSON.fromJson(json, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
