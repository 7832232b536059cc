package com.elvaren.noa.camera.sticker;

/** TEMP placeholder until the ActivitySticker screen lands; dropped at merge. */
public class ActivitySticker extends android.app.Activity {
}
