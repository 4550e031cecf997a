// Stand-in for Google+ sign-in's People (play-services-plus is not served): the result type of a people load.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Google+ people. Only the result of loading people is named by the app; nothing loads them here.
 */
public interface People {

    interface LoadPeopleResult extends Result {

        PersonBuffer getPersonBuffer();
    }
}
