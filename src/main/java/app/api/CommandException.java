package app.api;

import app.json.JsonUtil;
import com.fasterxml.jackson.databind.JsonNode;

public final class CommandException extends Exception {
    public static final int DEFAULT_CODE = 0;

    public CommandException(String str) {
        super(str);
    }

    public static final class CommandValidator {
        /**
         * Throws CommandException, unwrapped and undeclared, when the check on the response's
         * "command" field fails. The message holds the command read and the expected commands as
         * rendered by ArraysKt.joinToString.
         */
        public static void requireCommand(JsonNode responseData, String... expectedCommands) {
            try {
                String command = JsonUtil.getString("command", responseData);
                if (!kotlin.collections.ArraysKt.contains(expectedCommands, command)) {
                    String expected = kotlin.collections.ArraysKt.joinToString(expectedCommands, ", ", "", "", -1, "...", null);
                    throw new CommandException("Unexpected command in response: " + command + ", expected to be " + expected);
                }
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Lets the checked CommandException escape without a throws clause.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
