package controllers;

import static org.junit.Assert.*;
import static play.test.Helpers.*;

import org.junit.BeforeClass;
import org.junit.Test;

import play.mvc.Result;

public class ApplicationTest {

	@BeforeClass
	public static void startApplication() {
		Browser.startApplication();
	}

	@Test
	public void loginPageShowsTheForm() {
		Result r = new Browser().get("/login");
		assertEquals(200, status(r));
		assertTrue(contentAsString(r).contains("name=\"password\""));
	}

	@Test
	public void driveListNeedsASession() {
		Result r = new Browser().get("/");
		assertEquals(303, status(r));
		assertEquals("/login", header("Location", r));
	}

	@Test
	public void newAccountIsValidatedThenSignsIn() throws Exception {
		Browser b = Browser.signedIn();
		assertEquals(b.email, b.session.get("email"));
	}
}
