/*
 * Gives each of the six operations of the core SakashoNgWords its own call context. Each method
 * takes a fresh id from SakashoSystem.nextSequence and wraps it with the caller's OnSuccess and
 * OnError in an ApiResultCallback. It then forwards its arguments unchanged to the core method of
 * the same name and returns a context holding that id. Nothing here tracks whether the morph
 * engine has been initialized, so the order of initializeMorphEngine, getMorphEngineStatus and
 * finishMorphEngine is left to the caller and the core class.
 */
package jp.obtarel.sakasho.api;

import java.util.Map;

import unnamed.ApiResultCallback;

/**
 * This class has the same simple name as jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords. That
 * class therefore cannot be imported here, and every call spells out its full name.
 */
public class SakashoNgWords {
	/**
	 * Private; all members are static.
	 */
	private SakashoNgWords() {}
	
	public static SakashoAPICallContext finishMorphEngine(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.finishMorphEngine(new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}
	
	public static SakashoAPICallContext getMorphEngineStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.getMorphEngineStatus(new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}
	
	public static SakashoAPICallContext getNgWords(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.getNgWords(new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}

	/**
	 * path, libraryName and pattern are passed through without null or format checks.
	 */
	public static SakashoAPICallContext initializeMorphEngine(String path, String libraryName, String pattern, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.initializeMorphEngine(path, libraryName, pattern, new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}

	/**
	 * The map is passed on by reference; this method makes no copy and checks no entry.
	 */
	public static SakashoAPICallContext validate(Map<String, String> fields, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);

		jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.validate(fields, new ApiResultCallback(onSuccess, onError, resultId));

		return context;
	}
	
	/**
	 * Unlike validate, this takes a single string rather than a map of fields.
	 */
	public static SakashoAPICallContext validateAtClientSide(String text, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int resultId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
		final SakashoAPICallContext context = new SakashoAPICallContext(resultId);
		
		jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords.validateAtClientSide(text, new ApiResultCallback(onSuccess, onError, resultId));
		
		return context;
	}

}
