// Part of the stand-in for the agent platform: the message that passes input to an agent's children.
package com.miretra.core.messages;

public class InterpretItMessage {
}
