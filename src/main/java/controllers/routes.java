/*
 * Holds one shared reverse-router object per controller, so code builds URLs through calls such as
 * routes.Application.login() or routes.Content.browseDrive(drive).url() rather than literal paths.
 * The nested javascript class holds the matching objects used to generate reverse routes for page
 * scripts. All fields are static final and are created when the class is initialised.
 */
package controllers;

/**
 * Each field is named after its controller, so routes.X reverses the actions of controller X.
 */
public class routes {
public static final controllers.ReverseAdmin Admin = new controllers.ReverseAdmin();
/**
 * Supplies the login target that Secured redirects to and the errorNoAccess target that UIDBridge
 * uses.
 */
public static final controllers.ReverseApplication Application = new controllers.ReverseApplication();
/**
 * Assets appears only here; the javascript block below has no Assets entry.
 */
public static final controllers.ReverseAssets Assets = new controllers.ReverseAssets();
public static final controllers.ReverseBootstrap Bootstrap = new controllers.ReverseBootstrap();
/**
 * UIDBridge calls browseDrive on this object and appends the node path as a fragment to its url().
 */
public static final controllers.ReverseContent Content = new controllers.ReverseContent();
public static final controllers.ReverseDemo Demo = new controllers.ReverseDemo();
public static final controllers.ReverseDrives Drives = new controllers.ReverseDrives();
public static final controllers.ReverseFilesDownload FilesDownload = new controllers.ReverseFilesDownload();
public static final controllers.ReverseFilesUpload FilesUpload = new controllers.ReverseFilesUpload();
public static final controllers.ReverseHelpPopups HelpPopups = new controllers.ReverseHelpPopups();
public static final controllers.ReverseKeys Keys = new controllers.ReverseKeys();
public static final controllers.ReverseLinks Links = new controllers.ReverseLinks();
public static final controllers.ReverseObjectKeys ObjectKeys = new controllers.ReverseObjectKeys();
public static final controllers.ReversePKMigration PKMigration = new controllers.ReversePKMigration();
public static final controllers.ReverseStaticPages StaticPages = new controllers.ReverseStaticPages();
public static final controllers.ReverseTest Test = new controllers.ReverseTest();
public static final controllers.ReverseUIDBridge UIDBridge = new controllers.ReverseUIDBridge();

/**
 * Same controllers as above except Assets, each as a JavaScript reverse router for generating
 * script-side routes.
 */
public static class javascript {
public static final controllers.javascript.ReverseAdmin Admin = new controllers.javascript.ReverseAdmin();
public static final controllers.javascript.ReverseApplication Application = new controllers.javascript.ReverseApplication();
public static final controllers.javascript.ReverseBootstrap Bootstrap = new controllers.javascript.ReverseBootstrap();
public static final controllers.javascript.ReverseContent Content = new controllers.javascript.ReverseContent();
public static final controllers.javascript.ReverseDemo Demo = new controllers.javascript.ReverseDemo();
public static final controllers.javascript.ReverseDrives Drives = new controllers.javascript.ReverseDrives();
public static final controllers.javascript.ReverseFilesDownload FilesDownload = new controllers.javascript.ReverseFilesDownload();
public static final controllers.javascript.ReverseFilesUpload FilesUpload = new controllers.javascript.ReverseFilesUpload();
public static final controllers.javascript.ReverseHelpPopups HelpPopups = new controllers.javascript.ReverseHelpPopups();
public static final controllers.javascript.ReverseKeys Keys = new controllers.javascript.ReverseKeys();
public static final controllers.javascript.ReverseLinks Links = new controllers.javascript.ReverseLinks();
public static final controllers.javascript.ReverseObjectKeys ObjectKeys = new controllers.javascript.ReverseObjectKeys();
public static final controllers.javascript.ReversePKMigration PKMigration = new controllers.javascript.ReversePKMigration();
public static final controllers.javascript.ReverseStaticPages StaticPages = new controllers.javascript.ReverseStaticPages();
public static final controllers.javascript.ReverseTest Test = new controllers.javascript.ReverseTest();
public static final controllers.javascript.ReverseUIDBridge UIDBridge = new controllers.javascript.ReverseUIDBridge();
}
}
