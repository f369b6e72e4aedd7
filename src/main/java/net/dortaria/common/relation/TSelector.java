/*
 * Parses a dotted selector into relation, role and command, and rebuilds it as text.
 * getClassRelation loads the relation as a class that must implement IConnexion.
 */
package net.dortaria.common.relation;

import java.util.StringTokenizer;

public class TSelector {


    private String relation = null;
    private String role = null;
    private String command = null;


    public TSelector(String sel) {
        // A null selector leaves all three parts null; a blank selector or one made only of dots
        // throws.
        if (sel != null) {
            if (!makeSelector(sel))
                throw new IncorrectSelectorException(sel);
        }
    }

    public Class getClassRelation() {
        Class result = null;
        // A null relation gives null; an unknown class, or one that does not implement IConnexion,
        // throws.
        if (relation != null) {
            try {
                result = Class.forName(relation);
            } catch (ClassNotFoundException e) {
                result = null;
                throw new RuntimeException(
                        "TSelector.getClassRelation() : Classe de relation non trouvee  ("
                                + relation + ")");
            }
        }
        if (result != null) {
            Class icon = null;
            try {
                icon = Class.forName("net.dortaria.common.relation.IConnexion");
            } catch (ClassNotFoundException e) {
                icon = null;
            }
            if (icon != null) {
                if (!icon.isAssignableFrom(result))
                    throw new RuntimeException(
                            "TSelector.getClassRelation() : la classe transmise n'implemente pas IConnexion  ("
                                    + relation + ")");
            }
        }
        return result;
    }

    public String getCommand() {
        return command;
    }

    public String getCommandLine() {
        String result = command;
        // Gives the same text as toString. Empty segments from the input do not come back, so
        // "a..b" rebuilds as "a.b".
        if (role != null)
            result = role + "." + result;
        if (relation != null)
            result = relation + "." + result;
        return result;
    }

    public String getRelation() {
        return relation;
    }

    public String getRole() {
        return role;
    }

    private boolean makeSelector(String s) {
        // Trimming comes before splitting, and consecutive dots yield no empty tokens.
        StringTokenizer tokens = new StringTokenizer(s.trim(), ".");
        int count = tokens.countTokens();
        if (count <= 0)
            return false;

        String[] mots = new String[count];
        int i = 0;
        while (tokens.hasMoreTokens()) {
            mots[i] = tokens.nextToken();
            i++;
        }


        // The last token is the command, the one before it the role, and all earlier tokens
        // rejoined form the relation: "p.q.R.connexes.connexeTo" gives relation "p.q.R", role
        // "connexes" and command "connexeTo".
        command = mots[count - 1];
        if (count >= 2)
            role = mots[count - 2];
        if (count >= 3) {
            relation = mots[0];
            if (count > 3) {
                for (i = 1; i <= count - 3; i++)
                    relation += '.' + mots[i];
            }
        }
        return true;
    }

    public String toString() {
        String result = command;
        if (role != null)
            result = role + "." + result;
        if (relation != null)
            result = relation + "." + result;
        return result;

    }
}
