// Part of the stand-in for the agent platform: an error in applying templates.
package com.miretra.templates;

public class TemplateException extends Exception {
}
