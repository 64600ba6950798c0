/*
 * Guards annotated controllers: a request counts as signed in when the session holds a non-empty
 * email, otherwise it is redirected to the login page.
 */
package controllers;

import play.mvc.Http.Context;
import play.mvc.Result;
import play.mvc.Security;

public class Secured extends Security.Authenticator {

    @Override
    public String getUsername(Context ctx) {
        String email = ctx.session().get("email");
        return (email == null || email.isEmpty()) ? null : email;
    }

    @Override
    public Result onUnauthorized(Context ctx) {
        return redirect(routes.Application.login());
    }
}
