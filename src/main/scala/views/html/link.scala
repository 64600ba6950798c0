/*
 * Renders the landing page for a shared link. It shows the branding, then the sender, the item
 * type, the size for files, and the creation and expiry stamps. After that comes the action block
 * that act picks for actionMain. When actionParent is non-empty and differs from it, a second
 * section for the containing folder either renders act(actionParent) at once or offers a button
 * back to this page with "parentfolder". Most of the state comes from flash: the link user's
 * email, error and notice keys, and the sender.
 */
package views.html

import play.api.i18n._
import play.api.templates.Html
import play.core.j.PlayMagicForJava._
import play.mvc.Http.Context.Implicit._
import controllers.routes
import commons_js._

object link extends play.twirl.api.BaseScalaTemplate[play.api.templates.Html,play.twirl.api.Format[play.api.templates.Html]](play.api.templates.HtmlFormat) with play.twirl.api.Template7[com.yobidrive.y3.v1.model.GetItemLinkDetailsResult,String,String,String,String,models.Branding,String,play.api.templates.Html] {
  def apply(result: com.yobidrive.y3.v1.model.GetItemLinkDetailsResult, actionMain: String, actionParent: String, uid: String, sizeText: String, branding: models.Branding, fileNameToDisplay: String):play.api.templates.Html = {
  /**
   * email feeds the download link, the login and register forms, the OpenID form and the
   * parentfolder url. It is "" when flash has no entry.
   */
  val email = Option(flash.get("email")).getOrElse("")
  /**
   * Only "file" items get the size row, the expired warning and the direct download in access_uid.
   */
  val file = result.itemType == "file"
  /**
   * fl wraps a flash lookup so that a missing key becomes None instead of null.
   */
  def fl(k: String) = Option(flash.get(k))
  /**
   * The OpenID form is built once and appended to both the login and the register blocks. Its
   * hidden fields carry an empty provider, the domain from flash emaildomain, the link uid and the
   * email.
   */
  val openid = s"""<form class="form-inline" method="post" action="${routes.Application.openId()}">${M("link.page.openid")} <input type="text" name="openid_identifier">${in("openid_provider", "")}${in("domain", fl("emaildomain").getOrElse(""))}${in("linkUniversalId", uid)}${in("linkUserId", email)} <button type="submit" class="btn">${M("link.page.openid.submit")}</button></form>"""
  /**
   * Any action name other than the five below, including "", renders nothing.
   */
  def act(a: String) = a match {
    // Downloads through the link itself, with the display file name URL-encoded as the last route
    // argument.
    case "access_link" => s"""<a class="btn btn-primary" href="${routes.Links.download(uid, email, utils.StringUtils.urlEncode(fileNameToDisplay))}">${M("link.page.download")}</a>"""
    // A file downloads the given version by uid, and any other type opens the drive browser at
    // that uid. The button text adds the item type to the key, for example link.page.access.file.
    case "access_uid" => s"""<a class="btn btn-primary" href="${if (file) routes.UIDBridge.downloadFileByUid(result.itemUid, result.driveId, result.version, utils.StringUtils.urlEncode(result.itemName)) else routes.UIDBridge.browseDriveUid(result.driveId, result.itemUid)}">${M("link.page.access." + result.itemType)}</a>"""
    // The login form posts every link detail as a hidden field, so loginAndProceed receives the
    // item together with the credentials. A flash login_error shows above the fields.
    case "login" => s"""<p>${M("link.page.login.info")}</p><form class="form-horizontal" method="post" action="${routes.Links.loginAndProceed()}">
${fl("login_error").map(e => s"""<div class="alert alert-error">${E(e)}</div>""").getOrElse("")}${grp(None, M("account.page.email"), in("username", email, "email") )}${grp(None, M("account.page.password"), in("password", "", "password"))}${Seq("linkType" -> result.itemType, "linkUid" -> result.itemUid, "linkUniversalId" -> uid, "linkUserId" -> email, "linkDriveId" -> result.driveId, "linkVersion" -> result.version, "linkItemName" -> result.itemName).map(p => in(p._1, p._2)).mkString}${btn("link.page.login.submit")}</form>$openid"""
    // The email is shown in a non-editable span, which a form does not submit, so the hidden email
    // field is what actually sends it.
    case "register" => s"""<p>${M("link.page.register.info")}</p><form class="form-horizontal" method="post" action="${routes.Links.createAndProceed()}">
${fl("register_error").map(e => s"""<div class="alert alert-error">${E(e)}</div>""").getOrElse("")}${grp(None, M("account.page.email"), s"""<span class="uneditable-input">${E(email)}</span>""")}${in("email", email)}${grp(None, M("account.page.password"), in("password", "", "password"))}${grp(None, M("account.page.passwordcheck"), in("passwordcheck", "", "password"))}${in("linkType", result.itemType)}${in("linkUniversalId", uid)}$langIn${btn("link.page.register.submit")}</form>$openid"""
    case "validation" => s"""<div class="alert alert-info">${M("link.page.validation", email)}</div>"""
    case _ => ""
  }
  // The header colour and the big logo are each optional: a null from branding leaves out the
  // style attribute or the image.
  main(Messages("link.page.title"), "link")(Html(s"""<div class="navbar navbar-static-top"><div class="navbar-inner"${Option(branding.getCssHeaderColor).map(c => s""" style="background:${E(c)}"""").getOrElse("")}>${Option(branding.getBigLogoUrl).map(u => s"""<img src="${E(u)}">""").getOrElse("")}</div></div>
<div class="container-fluid" id="mainview"><div class="detail-section-header"><span>${E(fileNameToDisplay)}</span></div>
${flashes}${Seq("validated", "validated_openid", "openid_connect_error").filter(k => fl(k).isDefined).map(k => s"""<div class="alert alert-info">${M("link.page.flash." + k)}</div>""").mkString}${fl("openid_already_used").map(u => s"""<div class="alert alert-error">${M("link.page.flash.openid_already_used", u)}</div>""").getOrElse("")}
<dl class="dl-horizontal"><dt>${M("link.page.sender")}</dt><dd>${E(fl("sendermail").getOrElse(""))}</dd><dt>${M("link.page.type")}</dt><dd>${M("link.page.type." + result.itemType)}</dd>${if (file) s"""<dt>${M("link.page.size")}</dt><dd>${E(sizeText)}</dd>""" else ""}<dt>${M("link.page.created")}</dt><dd>${E(result.createdTS)}</dd><dt>${M("link.page.validuntil")}</dt><dd>${E(result.validUntil)}</dd></dl>
${if (file && result.linkStatus != "valid") s"""<div class="alert">${M("link.page.expired")}</div>""" else ""}
${act(actionMain)}
${if (actionParent != "" && actionParent != actionMain) s"""<div class="detail-section-header"><span>${M("link.page.parent")}</span></div>""" + (if (Seq("parentfolder", "login_error", "register_error", "validated").exists(fl(_).isDefined)) act(actionParent) else s"""<a class="btn" href="${routes.Links.display(uid, email, "parentfolder")}">${M("link.page.parent.open")}</a>""") else ""}
</div>"""))
}
  def render(result: com.yobidrive.y3.v1.model.GetItemLinkDetailsResult, actionMain: String, actionParent: String, uid: String, sizeText: String, branding: models.Branding, fileNameToDisplay: String): play.api.templates.Html = apply(result, actionMain, actionParent, uid, sizeText, branding, fileNameToDisplay)
  def f:((com.yobidrive.y3.v1.model.GetItemLinkDetailsResult,String,String,String,String,models.Branding,String) => play.api.templates.Html) = (result, actionMain, actionParent, uid, sizeText, branding, fileNameToDisplay) => apply(result, actionMain, actionParent, uid, sizeText, branding, fileNameToDisplay)
  def ref: this.type = this
}
