package com.yobidrive.y3.standin;

/** Stand-in only: starts the backend stand-in's HTTP face with the application (conf/play.plugins). */
public class FacePlugin extends play.Plugin {
	public FacePlugin(play.Application application) {
	}

	@Override
	public void onStart() {
		HttpFace.start();
	}
}
