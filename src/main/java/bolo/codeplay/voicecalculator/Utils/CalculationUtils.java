package bolo.codeplay.voicecalculator.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class CalculationUtils {

    public static final String INVALID = "Nan";

    public static String calculateStringExpression(String expression){
        // An expression containing "=" is returned as INVALID without being parsed.
        if(expression.contains("=")) return INVALID;
        try {
            Expression e = new ExpressionBuilder(expression)
                    .build();
            double result = e.evaluate();
            // At most three decimals, trailing zeros dropped: 2.5 prints "2.5", 10/3 prints
            // "3.333", with a dot whatever the device locale, so the result can be calculated on.
            DecimalFormat fmt = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
            return fmt.format(result);
        }catch (Exception e){
            return INVALID;
        }
    }

    // Anything that is not a division falls back to addition.
    public static String validateOperator(String op){
        if (op.contains("divide")) {
            op = op.replace("divide", "/");
        } else {
            op = "+";
        }
        return op;
    }


    // Brackets, arithmetic and other symbol characters count as operators.
    public static boolean isOperator(Character character){
        if(character.toString().matches("[[()=;{}[\\\\]+\\-*/&!%^|<>']]")){
            return true;
        }
        return false;
    }

    public static boolean supportedLocale(){
        // Any default locale whose string form contains "en" counts, e.g. "en_US".
        if(Locale.getDefault().toString().contains("en")){
            return true;
        }
        return false;
    }
}
