/*
 * Runs a four-team group made of the player's team and three opponents drawn from the other seven.
 * record scores one round: the player against that round's opponent, and the other two against
 * each other on a coin toss. It then re-sorts the table by points. layout must run before paint,
 * since it measures headers, names and columns and centres the table between the given margins,
 * shortening names when the table is too wide. paint draws the header row, then one row per team,
 * with the player's row highlighted.
 */
import javax.microedition.lcdui.Graphics;

public final class Tournament
{
    int round;
    // {team id, played, won, points}, best first
    int[][] table = new int[4][4];
    int playerTeam;
    int panelY;
    private int[] opponents = new int[3];
    private int tableX;
    private int tableY;
    private int rowHeight;
    private int nameX;
    private int tableWidth;
    private boolean shortNames;
    private String[] headers = new String[3];
    // {x, width} of the P, W and PTS columns
    private int[][] columns = new int[3][2];

    Tournament(int playerTeam)
    {
        this.playerTeam = playerTeam;
        table[0][0] = playerTeam;
        int[] others = new int[7];
        int count = 0;
        for (int team = 0; team < 8; team++)
        {
            if (team != playerTeam)
            {
                others[count++] = team;
            }
        }
        for (int i = 0; i < 3; i++)
        {
            // Picks start at i, and others[i] is copied over the picked slot. As long as random(n)
            // stays below n, a team is never drawn twice.
            int pick = i + MathUtil.random(7 - i);
            opponents[i] = others[pick];
            others[pick] = others[i];
            table[i + 1][0] = opponents[i];
        }
        // The row height is the taller of a flag and a style-3 line, plus 4. panelY sits below
        // five rows: the header and four teams.
        rowHeight = (Gfx.flagHeight > Text.height(3) ? Gfx.flagHeight : Text.height(3)) + 4;
        panelY = 5 * rowHeight;
    }

    public final int opponent()
    {
        return opponents[round];
    }

    public final void record(boolean playerWon)
    {
        addResult(playerTeam, playerWon);
        addResult(opponents[round], !playerWon);
        // The other two teams of the group play each other
        boolean otherWon = MathUtil.random(2) == 0;
        // The two opponents not playing this round pair up; in round 0 they are opponents 1 and 2,
        // and in round 1 they are 2 and 0.
        addResult(opponents[(round + 1) % 3], otherWon);
        addResult(opponents[(round + 2) % 3], !otherWon);
        // Sorted by points; teams level on points keep their order
        for (int i = 1; i < 4; i++)
        {
            // This is an insertion sort that moves whole row arrays, so each team's id stays with
            // its figures.
            int[] row = table[i];
            int j = i - 1;
            while (j >= 0 && table[j][3] < row[3])
            {
                table[j + 1] = table[j];
                j--;
            }
            table[j + 1] = row;
        }
        round++;
    }

    private void addResult(int team, boolean won)
    {
        for (int i = 0; i < 4; i++)
        {
            if (table[i][0] == team)
            {
                table[i][1]++;
                if (won)
                {
                    table[i][2]++;
                    // A win is worth two points and a loss nothing, while played goes up either
                    // way.
                    table[i][3] += 2;
                }
            }
        }
    }

    public final void layout(int x, int y)
    {
        headers[0] = Cricket.texts.get("P");
        headers[1] = Cricket.texts.get("W");
        headers[2] = Cricket.texts.get("PTS");
        int columnsWidth = 0;
        for (int i = 0; i < 3; i++)
        {
            // Each column is as wide as the larger of its header in style 1 and one digit in style
            // 3, plus 8.
            columns[i][1] = Math.max(Text.width(headers[i], 1), Text.width("0", 3)) + 8;
            columnsWidth += columns[i][1];
        }
        nameX = Gfx.flagWidth + 6;
        // Names are cut to three letters where the panel is too narrow for them
        shortNames = false;
        int nameWidth = namesWidth();
        // The room is the screen width less 8 and both margins; for example, 240 wide with x 10
        // leaves 212.
        if (nameX + nameWidth + columnsWidth > Device.width - 8 - (x << 1))
        {
            shortNames = true;
            nameWidth = namesWidth();
        }
        tableWidth = nameX + nameWidth + columnsWidth;
        // The shift binds after the subtraction, so the table is centred in the room. For example,
        // (240 - 20 - 180) >> 1 = 20 gives tableX 30, and it is never less than x + 4.
        tableX = x + Math.max(4, Device.width - (x << 1) - tableWidth >> 1);
        tableY = y;
        int columnX = tableX + nameX + nameWidth;
        for (int i = 0; i < 3; i++)
        {
            columns[i][0] = columnX;
            columnX += columns[i][1];
        }
    }

    private int namesWidth()
    {
        int width = 0;
        for (int i = 0; i < 4; i++)
        {
            width = Math.max(width, Text.width(teamName(table[i][0]), 3) + 4);
        }
        return width;
    }

    public final void paint(Graphics g)
    {
        int y = tableY;
        for (int i = 0; i < 3; i++)
        {
            paintCell(g, i, y, headers[i], 1);
        }
        for (int i = 0; i < 4; i++)
        {
            y += rowHeight;
            int team = table[i][0];
            if (team == playerTeam)
            {
                g.setColor(0x1F6FB2);
                g.fillRect(tableX, y, tableWidth, rowHeight - 1);
            }
            Gfx.flagSprite.setFrame(team);
            // Both flag and text are centred vertically in the row by halving the spare height.
            Gfx.flagSprite.setPosition(tableX + 2, y + (rowHeight - Gfx.flagHeight >> 1));
            Gfx.flagSprite.paint(g);
            Text.draw(g, tableX + nameX, y + (rowHeight - Text.height(3) >> 1), teamName(team), 3);
            for (int column = 0; column < 3; column++)
            {
                paintCell(g, column, y, String.valueOf(table[i][column + 1]), 3);
            }
        }
    }

    private void paintCell(Graphics g, int column, int y, String text, int style)
    {
        Text.draw(g, columns[column][0] + (columns[column][1] - Text.width(text, style) >> 1),
                y + (rowHeight - Text.height(style) >> 1), text, style);
    }

    private String teamName(int team)
    {
        String name = Cricket.texts.get(new StringBuffer().append("TEAM_").append(team).toString());
        // Names of three letters or fewer are kept whole even in short mode.
        return shortNames && name.length() > 3 ? name.substring(0, 3) : name;
    }

    public final void finish()
    {
        Game.tournament = null;
    }
}
