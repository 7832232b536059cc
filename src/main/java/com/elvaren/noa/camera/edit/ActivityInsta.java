package com.elvaren.noa.camera.edit;

public class ActivityInsta extends android.app.Activity {}
