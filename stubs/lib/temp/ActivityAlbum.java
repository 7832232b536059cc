package com.elvaren.noa.camera.gallery;

/** TEMP placeholder until the ActivityAlbum screen lands; dropped at merge. */
public class ActivityAlbum extends android.app.Activity {
}
