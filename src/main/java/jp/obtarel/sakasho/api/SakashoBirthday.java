/*
 * Age-related calls: getAgeZone, judgeAgeMatching with an int array of ages, and setBirthday with
 * a year and month. Each is forwarded to BirthdayApi with an ApiResultCallback bound to a fresh
 * sequence id, and results return only through the callbacks.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.BirthdayApi;

public class SakashoBirthday {
    private SakashoBirthday() {}

    /**
     * SakashoBirthday.getAgeZoneを呼び出します。
     */
    public static SakashoAPICallContext getAgeZone(
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Takes no input, and the age zone comes back through successCallback.
        BirthdayApi.getAgeZone(
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoBirthday.judgeAgeMatchingを呼び出します。
     */
    public static SakashoAPICallContext judgeAgeMatching(
            final int[] ages,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // ages is passed as given, so an empty or null array is not rejected here.
        BirthdayApi.judgeAgeMatching(
                ages,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoBirthday.setBirthdayを呼び出します。
     * 
     * @param yearOfBirth 年
     * @param monthOfBirth 月
     */
    public static SakashoAPICallContext setBirthday(
            final int yearOfBirth, final int monthOfBirth,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Year and month are plain ints with no range check, so a month of 0 or 13 reaches
        // BirthdayApi unchanged. No day is sent.
        BirthdayApi.setBirthday(
                yearOfBirth, monthOfBirth,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }
}
