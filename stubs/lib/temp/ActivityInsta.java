package com.elvaren.noa.camera.edit;

/** TEMP placeholder until the ActivityInsta screen lands; dropped at merge. */
public class ActivityInsta extends android.app.Activity {
}
